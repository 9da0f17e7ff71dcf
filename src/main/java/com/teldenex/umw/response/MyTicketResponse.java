/*
 * Keeps a map from string keys to SupportTickets entries and flattens it into a Parcel as a count
 * followed by key and value pairs, after the base Response fields. The nested SupportTickets type
 * holds one ticket's title, text, date, status and a fetch-more flag, and writes and reads them in
 * its own fixed order. Both readers depend on consuming values in exactly the order the matching
 * writer produced them.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class MyTicketResponse extends Response {
	public static final Creator<MyTicketResponse> CREATOR = new Creator<MyTicketResponse>() {
		@Override
		public MyTicketResponse createFromParcel(Parcel in) {
			return new MyTicketResponse(in);
		}

		@Override
		public MyTicketResponse[]newArray(int size) {
			return new MyTicketResponse[size];
		}
	};
	private Map<String,SupportTickets> supportTickets;

	public MyTicketResponse()
	{

	}

	protected MyTicketResponse(Parcel in) {
		super(in);
		// The count written first sizes the HashMap and bounds the loop; for example a written
		// size of 2 is followed by exactly two key and ticket pairs.
		int size = in.readInt();
		supportTickets = new HashMap<>(size);
		for (int i = 0; i < size; i++)
		{

			String key = in.readString();
			SupportTickets value = in.readParcelable(SupportTickets.class.getClassLoader());
			// Keys come from a Map on the writing side, so each key arrives once and no entry is
			// overwritten.
			supportTickets.put(key, value);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(supportTickets.size());
		// The map's iteration order sets the parcel order; the reader rebuilds a HashMap, so that
		// order does not carry over.
		for (Map.Entry<String, SupportTickets> entry : supportTickets.entrySet()){
			dest.writeString(entry.getKey());
			dest.writeParcelable(entry.getValue(), flags);
		}
	}

	public Map<String, SupportTickets> getSupportTickets() {
		return supportTickets;
	}

	public void setSupportTickets(Map<String, SupportTickets> map) {
		this.supportTickets = map;
	}


	public static class SupportTickets  implements Parcelable{
		private Boolean shouldFetchMoreData;
		private String text;
		private String date;
		private String status;
		private String title;

		public static final Creator<SupportTickets> CREATOR = new Creator<SupportTickets>() {
			@Override
			public SupportTickets createFromParcel(Parcel in) {
				return new SupportTickets(in);
			}

			@Override
			public SupportTickets[]newArray(int size) {
				return new SupportTickets[size];
			}
		};

		public String getDate() {
			return date;
		}

		public Boolean getShouldFetchMoreData() {
			return shouldFetchMoreData;
		}

		public String getStatus() {
			return status;
		}

		public String getText() {
			return text;
		}

		public String getTitle() {
			return title;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setShouldFetchMoreData(Boolean shouldFetchMoreData) {
			this.shouldFetchMoreData = shouldFetchMoreData;
		}

		public SupportTickets()
		{

		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeValue tags the Boolean with its type so a null flag survives; the strings then
			// follow in title, text, date, status order, which differs from field declaration
			// order and must match the Parcel constructor.
			dest.writeValue(shouldFetchMoreData);
			dest.writeString(title);
			dest.writeString(text);
			dest.writeString(date);
			dest.writeString(status);

		}

		protected SupportTickets(Parcel in) {
			// The cast relies on readValue returning the Boolean, or null, that writeValue stored.
			shouldFetchMoreData = (Boolean) in.readValue(Boolean.class.getClassLoader());
			title = in.readString();
			text = in.readString();
			date = in.readString();
			status = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}
	}
}
