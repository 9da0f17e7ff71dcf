/*
 * Extends the base model object with an optional list of extra fields, which travels through a
 * Parcel after the superclass state. addNonUnifiedField creates the list lazily and
 * setAdditionalFields replaces it outright. After unparcelling, the list is always non-null.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UmwModelObjectWithNonUnifiedFields extends UmwModelObject {
   /**
    * Stays null until a field is added or a list is set, so getAdditionalFields can return null on
    * a fresh object.
    */
   private List<NonUnifiedField> additionalFields;

	public UmwModelObjectWithNonUnifiedFields() {
  }

   /**
    * Adds a field, creating the list on first use.
    * @param f
    */
   public void addNonUnifiedField(NonUnifiedField f){
      if ( null == additionalFields )
         additionalFields = new java.util.ArrayList<NonUnifiedField>();
      additionalFields.add(f);
   }

   public List<NonUnifiedField> getAdditionalFields(){
      return additionalFields;
   }

   /**
    * Stores the caller's list itself, so later changes to that list show through this object.
    */
   public void setAdditionalFields(List<NonUnifiedField> fields){
      additionalFields = fields;
   }

   protected UmwModelObjectWithNonUnifiedFields(Parcel in){
      super(in);
      // The list is allocated before readList fills it, so it is never null after unparcelling,
      // even if the written list was empty.
      additionalFields = new ArrayList<NonUnifiedField>();
      in.readList(additionalFields, NonUnifiedField.class.getClassLoader());
   }

   @Override
   public void writeToParcel(Parcel dest, int flags){
      super.writeToParcel(dest, flags);
      dest.writeList(additionalFields);
   }

   public static final Parcelable.Creator<UmwModelObjectWithNonUnifiedFields> CREATOR = new Parcelable.Creator<UmwModelObjectWithNonUnifiedFields>() {
      public UmwModelObjectWithNonUnifiedFields createFromParcel(Parcel source){
         return new UmwModelObjectWithNonUnifiedFields(source);
      }

      public UmwModelObjectWithNonUnifiedFields[] newArray(int size){
         return new UmwModelObjectWithNonUnifiedFields[size];
      }
   };

   @Override
   public int describeContents(){
      return 0;
   }


}
