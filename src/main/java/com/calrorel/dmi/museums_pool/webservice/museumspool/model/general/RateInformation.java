package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;

 /**
  * Holds a rate and a rating count. Both are boxed, so either can be absent.
  */
 public class RateInformation {

    @SerializedName("rate")
    @Expose
    Float rate;

    @SerializedName("count_rate")
    @Expose
    Integer count;

    /**
     * A missing or negative count yields "". Otherwise it is plain decimal, for example 12 gives
     * "12".
     */
    public String getCount() {
        return count == null || count < 0 ? "" : String.valueOf(count);
    }

    /**
     * Only a positive rate is shown, with one decimal place: 3f gives "3.0". A rate of 0 or below
     * gives "", and so does a missing rate.
     */
    public String getRate() {
        return rate != null && rate > 0 ? new DecimalFormat("0.0").format(rate) : "";
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

}
