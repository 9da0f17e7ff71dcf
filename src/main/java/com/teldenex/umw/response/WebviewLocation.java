/*
 * Describes what a web view should load, either a URL with request headers or raw HTML, and
 * parcels it. The two strings go first. The header map is then written by hand as a count followed
 * by key and value string pairs, and the Parcel constructor mirrors that layout exactly.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * What a web view should show: a URL (with the headers to send) or an HTML page.
 */
public class WebviewLocation implements Parcelable {

    private String url;
    private String html;
    private Map<String, String> requestHeaders;

    public WebviewLocation() {
    }

    public String getUrl() {
        return url;
    }

    public String getHtml() {
        return html;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.html);
        if (this.requestHeaders != null) {
            dest.writeInt(this.requestHeaders.size());
            for (Map.Entry<String, String> entry : this.requestHeaders.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        } else {
            // -1 marks a null map, so reading can tell it apart from an empty one, which writes 0
            // and no pairs.
            dest.writeInt(-1);
        }
    }

    protected WebviewLocation(Parcel in) {
        this.url = in.readString();
        this.html = in.readString();
        int requestHeadersSize = in.readInt();
        // A negative count leaves requestHeaders null. For example, a count of 2 reads four
        // strings (key, value, key, value) into a map presized for 2.
        if (requestHeadersSize >= 0) {
            this.requestHeaders = new HashMap<String, String>(requestHeadersSize);
            for (int i = 0; i < requestHeadersSize; i++) {
                String key = in.readString();
                this.requestHeaders.put(key, in.readString());
            }
        }
    }

    public static final Parcelable.Creator<WebviewLocation> CREATOR = new Parcelable.Creator<WebviewLocation>() {
        @Override
        public WebviewLocation createFromParcel(Parcel source) {
            return new WebviewLocation(source);
        }

        @Override
        public WebviewLocation[] newArray(int size) {
            return new WebviewLocation[size];
        }
    };
}
