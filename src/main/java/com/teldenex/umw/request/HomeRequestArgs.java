/*
 * Adds a country code and a person selector to the shared request fields. Instances can only be
 * built by copying an existing BaseRequestArgs, and the two new fields start null.
 */
package com.teldenex.umw.request;

import com.google.gson.annotations.SerializedName;

public class HomeRequestArgs extends BaseRequestArgs {

   @SerializedName("countryCode")
   private String countryCode;
   @SerializedName("person")
   private PersonSelector person;

   public HomeRequestArgs(BaseRequestArgs request){
      super(request);
   }

   public String getCountryCode(){
      return countryCode;
   }

   public PersonSelector getPerson(){
      return person;
   }

   public void setCountryCode(String countryCode){
      this.countryCode = countryCode;
   }

   public void setPerson(PersonSelector person){
      this.person = person;
   }
}
