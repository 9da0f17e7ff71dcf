package com.teldenex.unified.global;

public enum LocalyticsCustomDimensionNumber
{
   /*
    * Our dimension number mappings
    * Dimension numbers start from 0
    */
   SUBSCRIPTION_TYPE(0),
   /**
    * The indices are passed straight to Localytics.setCustomDimension. resetCustomDimensions
    * overwrites every value listed here.
    */
   HASHED_ACCOUNT_KEY(1),
   ENCRYPTED_LINE_NUMBER(2);

   private final int dimensionIndex;

   LocalyticsCustomDimensionNumber(int dimensionIndex)
   {
      this.dimensionIndex = dimensionIndex;
   }

   // Provide a public getter that returns the field value.
   public int getDimensionIndex()
   {
      return this.dimensionIndex;
   }
}
