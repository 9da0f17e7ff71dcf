/*
 * Describes a usage query result for a date range (records, categories, a next offset and a string
 * map) and passes it through a Parcel. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them, after the superclass state. Adding or moving a field therefore means
 * changing both methods in step.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageDetails extends UmwModelObject {
   public String startDate ;
   public String endDate ;
   public Boolean excludeFree ;
   public List<UsageDetailsRecord> records ;
   public List<UsageDetailsCategory> categories ;
   public Integer nextOffset;
   public Map<String,String> usageOpaqueData;

   public UsageDetails(){
   }

   /**
    * Leaves nextOffset and usageOpaqueData null; the exclude argument goes into excludeFree.
    */
   public UsageDetails(String startDate, String endDate, Boolean exclude, List<UsageDetailsRecord> records, List<UsageDetailsCategory> categories){
      this.startDate = startDate;
      this.endDate = endDate;
      this.excludeFree = exclude;
      this.records = records;
      this.categories = categories;
   }

   protected UsageDetails(Parcel in){
      super(in);
      startDate = in.readString();
      endDate = in.readString();
      // readValue pairs with writeValue, so a null Boolean or Integer survives the round trip
      // instead of becoming false or 0.
      excludeFree = (Boolean)in.readValue(Boolean.class.getClassLoader());
      // Lists are allocated before reading, so records and categories are never null after
      // unparcelling.
      records = new java.util.ArrayList<UsageDetailsRecord>();
      in.readList(records, UsageDetailsRecord.class.getClassLoader());
      categories = new java.util.ArrayList<UsageDetailsCategory>();
      in.readList(categories, UsageDetailsCategory.class.getClassLoader());
      nextOffset = (Integer)in.readValue(Integer.class.getClassLoader());
      // opaque data is written as a count followed by key/value pairs
      int numItems = in.readInt();
      usageOpaqueData = new HashMap<String,String>(numItems);
      for ( int k=0; k < numItems; k++ ) {
         String key = in.readString();
         String value = in.readString();
         usageOpaqueData.put(key, value);
      }
   }

   @Override
   public void writeToParcel(Parcel dest, int flags){
      super.writeToParcel(dest, flags);
      dest.writeString(startDate);
      dest.writeString(endDate);
      dest.writeValue(excludeFree);
      dest.writeList(records);
      dest.writeList(categories);
      dest.writeValue(nextOffset);
      if ( null != usageOpaqueData ){
         dest.writeInt(usageOpaqueData.size());
         for ( Map.Entry<String, String> entry : usageOpaqueData.entrySet() ) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
         }
      } else {
         // A null map is written as a zero count, so it comes back as an empty HashMap rather than
         // null; a map with two entries instead writes 2 followed by four strings.
         dest.writeInt(0);
      }
   }

   public static final Parcelable.Creator<UsageDetails> CREATOR = new Parcelable.Creator<UsageDetails>() {
      public UsageDetails createFromParcel(Parcel source){
         return new UsageDetails(source);
      }

      public UsageDetails[] newArray(int size){
         return new UsageDetails[size];
      }
   };

   @Override
   public int describeContents(){
      return 0;
   }

}
