/*
 * Holds one usage line item and flattens it into a Parcel field by field. The Parcel constructor
 * must read in the same order writeToParcel writes, including the nested cost object.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UsageDetailsRecord implements Parcelable {
   public String type;
   public String endpoint;
   public String text;
   public Quantity cost;
   public String consumed;
   public String unit;
   public Boolean incoming;
   public String date;
   public String time;
   public long timestamp;

   public UsageDetailsRecord(){
   }

   @Override
   public int describeContents(){
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags){
      dest.writeString(type);
      dest.writeString(endpoint);
      dest.writeString(text);
      // cost is nested as its own Parcelable and read back with the class loader of Quantity; the
      // flags argument received here is not passed on.
      dest.writeParcelable(cost, 0);
      dest.writeString(consumed);
      dest.writeString(unit);
      dest.writeValue(incoming);
      dest.writeString(date);
      dest.writeString(time);
      // timestamp is a primitive, so it defaults to 0 when unset, while the Boolean incoming keeps
      // a null through writeValue and readValue.
      dest.writeLong(timestamp);
   }

   public static final Parcelable.Creator<UsageDetailsRecord> CREATOR = new Parcelable.Creator<UsageDetailsRecord>() {
      public UsageDetailsRecord createFromParcel(Parcel source){
         return new UsageDetailsRecord(source);
      }

      public UsageDetailsRecord[] newArray(int size){
         return new UsageDetailsRecord[size];
      }
   };

   protected UsageDetailsRecord(Parcel in){
      type = in.readString();
      endpoint = in.readString();
      text = in.readString();
      cost = in.readParcelable(Quantity.class.getClassLoader());
      consumed = in.readString();
      unit = in.readString();
      incoming = (Boolean)in.readValue(Boolean.class.getClassLoader());
      date = in.readString();
      time = in.readString();
      timestamp = in.readLong();
   }

}
