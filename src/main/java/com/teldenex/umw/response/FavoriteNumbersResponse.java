/*
 * Response that adds a map of FavoriteNumbers keyed by string to the base Response state and
 * parcels it. The map goes through Java serialization after the base state, which needs the
 * HashMap and every FavoriteNumbers value to be Serializable, and the @Override on the getter
 * means Response declares it too.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.FavoriteNumbers;

import java.util.HashMap;

public class FavoriteNumbersResponse extends Response {


    private HashMap<String , FavoriteNumbers > favouriteNumbers ;

    public FavoriteNumbersResponse() {
    }

    public static final Creator<FavoriteNumbersResponse> CREATOR = new Creator<FavoriteNumbersResponse>() {
        @Override
        public FavoriteNumbersResponse createFromParcel(Parcel in) {
            return new FavoriteNumbersResponse(in);
        }

        @Override
        public FavoriteNumbersResponse[] newArray(int size) {
            return new FavoriteNumbersResponse[size];
        }
    };

    public void setFavouriteNumbers(HashMap<String, FavoriteNumbers> favouriteNumbers) {
        this.favouriteNumbers = favouriteNumbers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written with Java serialization instead of Parcelable, so a value that is not
        // Serializable fails at write time.
        dest.writeSerializable(favouriteNumbers );
    }

    protected FavoriteNumbersResponse(Parcel in) {
        super(in);
        // Unchecked cast; the stream carries only what writeToParcel put there, and a null map
        // comes back as null.
        favouriteNumbers = (HashMap<String, FavoriteNumbers>) in.readSerializable();
    }

    @Override
    public HashMap<String, FavoriteNumbers> getFavouriteNumbers() {
        return favouriteNumbers;
    }
}
