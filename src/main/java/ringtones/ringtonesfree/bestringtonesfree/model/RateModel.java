/*
 * Holds an average rating and the number of ratings, mapped by Gson from "rates" and
 * "total_rates".
 */
package ringtones.ringtonesfree.bestringtonesfree.model;

import com.google.gson.annotations.SerializedName;

public class RateModel {
    @SerializedName("rates")
    private float rates;
    @SerializedName("total_rates")
    private long totalRates;

    public float getRates() {
        return rates;
    }

    public void setRates(float rates) {
        this.rates = rates;
    }

    public long getTotalRates() {
        return totalRates;
    }

    public void setTotalRates(long totalRates) {
        this.totalRates = totalRates;
    }
}
