/*
 * Carries a map of support tickets, keyed by string, through an Android Parcel after the fields
 * inherited from Response. Each ticket is a nested Parcelable holding a fetch-more flag, a title,
 * text, a status and two lists of Serializable entries. Writing and reading are strictly
 * sequential. The constructors that take a Parcel must therefore read every value in exactly the
 * order writeToParcel wrote it, starting with the superclass portion.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketDetailsResponse extends Response {
    /**
     * Keys travel as plain strings. Values go through writeParcelable, so a null ticket value
     * comes back as null.
     */
    public Map<String, SupportTickets> supportTickets;

    public Map<String, SupportTickets> getSupportTickets() {
        return supportTickets;
    }

    public void setSupportTickets(Map<String, SupportTickets> supportTickets) {
        this.supportTickets = supportTickets;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first because the Parcel constructor calls super(in) before it
        // reads the map. Swapping this order would misalign every later read.
        super.writeToParcel(dest, flags);
        // A null map is encoded as size 0, the same as an empty map. After a round trip it comes
        // back as an empty HashMap rather than null.
        if (this.supportTickets == null) {
            dest.writeInt(0);
            return;
        }
        // Layout is an int count followed by that many key and ticket pairs. For example, two
        // tickets write 2, key1, ticket1, key2, ticket2.
        dest.writeInt(this.supportTickets.size());
        for (Map.Entry<String, SupportTickets> entry : this.supportTickets.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public TicketDetailsResponse() {
    }

    protected TicketDetailsResponse(Parcel in) {
        super(in);
        int supportTicketsSize = in.readInt();
        // The count presizes the HashMap. A key repeated in the stream would overwrite the earlier
        // entry.
        this.supportTickets = new HashMap<String, SupportTickets>(supportTicketsSize);
        for (int i = 0; i < supportTicketsSize; i++) {
            String key = in.readString();
            // The class loader lets readParcelable resolve the class name that writeParcelable
            // stored to its CREATOR.
            SupportTickets value = in.readParcelable(SupportTickets.class.getClassLoader());
            this.supportTickets.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TicketDetailsResponse> CREATOR = new Parcelable.Creator<TicketDetailsResponse>() {
        @Override
        public TicketDetailsResponse createFromParcel(Parcel source) {
            return new TicketDetailsResponse(source);
        }

        @Override
        public TicketDetailsResponse[] newArray(int size) {
            return new TicketDetailsResponse[size];
        }
    };

    /**
     * Both lists start empty, so a ticket built with the no-argument constructor exposes null
     * lists only if a setter stores null.
     */
    public static class SupportTickets implements Parcelable {
        private boolean shouldFetchMoreData;
        private String status;
        private String title;
        private String text;
        private List<AdditionalFields> additionalFields = new ArrayList<>();
        private List<Paragraphs> paragraphs = new ArrayList<>();

        public List<AdditionalFields> getAdditionalFields() {
            return additionalFields;
        }

        public List<Paragraphs> getParagraphs() {
            return paragraphs;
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

        public boolean isShouldFetchMoreData() {
            return shouldFetchMoreData;
        }

        public void setAdditionalFields(List<AdditionalFields> additionalFields) {
            this.additionalFields = additionalFields;
        }

        public void setParagraphs(List<Paragraphs> paragraphs) {
            this.paragraphs = paragraphs;
        }

        public void setShouldFetchMoreData(boolean shouldFetchMoreData) {
            this.shouldFetchMoreData = shouldFetchMoreData;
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

        public SupportTickets() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as a byte, 1 for true and 0 for false. On reading, any
            // non-zero byte counts as true.
            dest.writeByte(this.shouldFetchMoreData ? (byte) 1 : (byte) 0);
            // The strings go out as title, text, status, which differs from the field declaration
            // order. The Parcel constructor mirrors this order and must be kept in step with it.
            dest.writeString(this.title);
            dest.writeString(this.text);
            dest.writeString(this.status);
            // writeList stores each element by its runtime type. AdditionalFields and Paragraphs
            // are Serializable, so they are written through Java serialization.
            dest.writeList(this.additionalFields);
            dest.writeList(this.paragraphs);
        }

        protected SupportTickets(Parcel in) {
            this.shouldFetchMoreData = in.readByte() != 0;
            this.title = in.readString();
            this.text = in.readString();
            this.status = in.readString();
            // A fresh list is created before each readList call, because readList appends into a
            // list it is given rather than making one.
            this.additionalFields = new ArrayList<AdditionalFields>();
            in.readList(this.additionalFields, AdditionalFields.class.getClassLoader());
            this.paragraphs = new ArrayList<Paragraphs>();
            in.readList(this.paragraphs, Paragraphs.class.getClassLoader());
        }

        public static final Creator<SupportTickets> CREATOR = new Creator<SupportTickets>() {
            @Override
            public SupportTickets createFromParcel(Parcel source) {
                return new SupportTickets(source);
            }

            @Override
            public SupportTickets[] newArray(int size) {
                return new SupportTickets[size];
            }
        };

        /**
         * This is a label and value pair. It is Serializable so it can travel inside the parcelled
         * list.
         */
        public static class AdditionalFields implements Serializable {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * This is a titled block of text. It is Serializable for the same reason as
         * AdditionalFields.
         */
        public static class Paragraphs implements Serializable {
            private String text;
            private String title;

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
