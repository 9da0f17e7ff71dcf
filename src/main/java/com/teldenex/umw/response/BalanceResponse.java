/*
 * Response carrying balances, balances pending top-up, a banner Balance, per-month top-up items
 * and a pending-top-up total as a string, which Android can pass between components as a
 * Parcelable. The Parcel constructor and writeToParcel each handle the base Response state first
 * and then these five fields, and CREATOR rebuilds instances through that constructor.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.Balance;

import java.util.List;

public class BalanceResponse extends Response implements Parcelable {
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly.
     */
    List<Balance> balances;
    List<Balance> balancesPendingTopUp;
    Balance bannerMessage;
    List<TopUpByMonthItem> topUpsByMonth;
    /**
     * Kept as a String; no numeric parsing is done here.
     */
    String totalBalancePendingTopups;

    /**
     * The reads here must mirror writeToParcel exactly: base Response state, then balances, then
     * balancesPendingTopUp, bannerMessage, topUpsByMonth and totalBalancePendingTopups. Reordering
     * either side shifts every later value.
     */
    protected BalanceResponse(Parcel in) {
        super(in);
        // Typed lists are read through Balance.CREATOR with no class names in the stream; a null
        // list written as -1 comes back as null.
        this.balances = in.createTypedArrayList(Balance.CREATOR);
        this.balancesPendingTopUp = in.createTypedArrayList(Balance.CREATOR);
        this.bannerMessage = in.readParcelable(Balance.class.getClassLoader());
        // readArrayList pairs with writeList, which writes each element with a type tag, so
        // TopUpByMonthItem's class loader is needed to restore the items.
        this.topUpsByMonth = in.readArrayList(TopUpByMonthItem.class.getClassLoader());
        this.totalBalancePendingTopups = in.readString();

    }

    public static final Creator<BalanceResponse> CREATOR = new Creator<BalanceResponse>() {
        @Override
        public BalanceResponse createFromParcel(Parcel in) {
            return new BalanceResponse(in);
        }

        @Override
        public BalanceResponse[] newArray(int size) {
            return new BalanceResponse[size];
        }
    };

    public final List<Balance> getBalances() {
        return balances;
    }

    public List<Balance> getBalancesPendingTopUp() {
        return balancesPendingTopUp;
    }

    public Balance getBannerMessage() {
        return bannerMessage;
    }

    public List<TopUpByMonthItem> getTopUpsByMonth() {
        return topUpsByMonth;
    }
    public String getTotalBalancePendingTopups() {
        return totalBalancePendingTopups;
    }

    public final void setBalances(List<Balance> value) {
        balances = value;
    }

    public void setBalancesPendingTopUp(List<Balance> balancesPendingTopUp) {
        this.balancesPendingTopUp = balancesPendingTopUp;
    }

    public void setBannerMessage(Balance bannerMessage) {
        this.bannerMessage = bannerMessage;
    }

    public void setTopUpsByMonth(List<TopUpByMonthItem> topUpsByMonth) {
        this.topUpsByMonth = topUpsByMonth;
    }

    public void setTotalBalancePendingTopups(String totalBalancePendingTopups) {
        this.totalBalancePendingTopups = totalBalancePendingTopups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.balances);
        dest.writeTypedList(this.balancesPendingTopUp);
        // writeParcelable stores the class name before the data, which is why the read side needs
        // a class loader; a null banner round-trips as null.
        dest.writeParcelable(this.bannerMessage, flags);
        dest.writeList(this.topUpsByMonth);
        dest.writeString(this.totalBalancePendingTopups);
    }
}
