/*
 * Models a network complaints configuration as three nested levels and moves them through Parcels.
 * The response holds one NetworkComplaintsConfig after its base Response fields; that config holds
 * a description and a list of ComplaintTypes, each ComplaintTypes holds a type, a name and a list
 * of Options, and each Options holds one text. Lists are sent with writeList and rebuilt with
 * readList into fresh ArrayLists, so each level's reader must pull fields in the order its writer
 * pushed them.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NetworkComplaintsResponse extends Response {
	public static final Creator<NetworkComplaintsResponse> CREATOR = new Creator<NetworkComplaintsResponse>() {
		@Override
		public NetworkComplaintsResponse createFromParcel(Parcel in) {
			return new NetworkComplaintsResponse(in);
		}

		@Override
		public NetworkComplaintsResponse[]newArray(int size) {
			return new NetworkComplaintsResponse[size];
		}
	};
	private NetworkComplaintsConfig networkComplaintsConfig;

	public NetworkComplaintsResponse()
	{

	}

	protected NetworkComplaintsResponse(Parcel in) {
		super(in);
		// The class loader lets the config's stored class name be resolved; a null config reads
		// back as null.
		networkComplaintsConfig = in.readParcelable(NetworkComplaintsConfig.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public NetworkComplaintsConfig getNetworkComplaintsConfig() {
		return networkComplaintsConfig;
	}

	public void setNetworkComplaintsConfig(NetworkComplaintsConfig networkComplaintsConfig) {
		this.networkComplaintsConfig = networkComplaintsConfig;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(networkComplaintsConfig, flags);
	}

	public static class NetworkComplaintsConfig implements Parcelable {
		public static final Creator<NetworkComplaintsConfig> CREATOR = new Creator<NetworkComplaintsConfig>() {
			@Override
			public NetworkComplaintsConfig createFromParcel(Parcel in) {
				return new NetworkComplaintsConfig(in);
			}

			@Override
			public NetworkComplaintsConfig[]newArray(int size) {
				return new NetworkComplaintsConfig[size];
			}
		};
		private String description;
		private List<ComplaintTypes> complaintTypes;

		protected NetworkComplaintsConfig(Parcel in) {
			description = in.readString();
			// readList appends into an existing list, so a fresh ArrayList is made first; a list
			// written as null therefore comes back empty rather than null.
			complaintTypes = new ArrayList<>();
			in.readList(complaintTypes, ComplaintTypes.class.getClassLoader());
		}

		public NetworkComplaintsConfig()
		{

		}

		public List<ComplaintTypes> getComplaintTypes() {
			return complaintTypes;
		}

		public String getDescription() {
			return description;
		}

		public void setComplaintTypes(List<ComplaintTypes> complaintTypes) {
			this.complaintTypes = complaintTypes;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(description);
			// writeList stores each element with writeValue, which tags Parcelable elements with
			// their class name; that is why readList in the constructor is given the
			// ComplaintTypes class loader.
			dest.writeList(complaintTypes);
		}
	}

	public static class ComplaintTypes implements Parcelable {
		public static final Creator<ComplaintTypes> CREATOR = new Creator<ComplaintTypes>() {
			@Override
			public ComplaintTypes createFromParcel(Parcel in) {
				return new ComplaintTypes(in);
			}

			@Override
			public ComplaintTypes[]newArray(int size) {
				return new ComplaintTypes[size];
			}
		};
		private String name;
		private String type;
		private List<Options> options;

		protected ComplaintTypes(Parcel in) {
			// type is read before name to match writeToParcel, even though name is declared first.
			type = in.readString();
			name = in.readString();
			options = new ArrayList<>();
			// Each element is rebuilt through Options.CREATOR, located from the class name that
			// writeList stored.
			in.readList(options, Options.class.getClassLoader());
		}

		public ComplaintTypes()
		{

		}

		public String getName() {
			return name;
		}

		public List<Options> getOptions() {
			return options;
		}

		public String getType() {
			return type;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOptions(List<Options> options) {
			this.options = options;
		}

		public void setType(String type) {
			this.type = type;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(type);
			dest.writeString(name);
			dest.writeList(options);
		}
	}

	/**
	 * Leaf level holding a single option text; its parcel form is just that one string.
	 */
	public static class Options implements Parcelable {
		public static final Creator<Options> CREATOR = new Creator<Options>() {
			@Override
			public Options createFromParcel(Parcel in) {
				return new Options(in);
			}

			@Override
			public Options[]newArray(int size) {
				return new Options[size];
			}
		};
		private String text;

		protected Options(Parcel in) {
			text = in.readString();
		}

		public Options()
		{

		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(text);
		}
	}
}
