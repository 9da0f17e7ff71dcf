/*
 * Generic form or list entry carrying identity text, display strings, an amount with unit and
 * currency, a timestamp, state flags, nested NonUnifiedField data and an attribute map. It
 * implements Parcelable: writeToParcel and the Parcel constructor handle the same fields in the
 * same order, and CREATOR gives Android the Parcel constructor when an Item is unparcelled.
 * Callers fill it through setters, and nothing validates or derives values.
 */
package com.teldenex.unified.ui.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.NonUnifiedField;

import java.util.List;
import java.util.Map;

public class Item implements Parcelable{
    private String code;
    private String name;
    private String label;
    private String hint;
    private String unit;
    private String currency;
    /**
     * amount is a double with no currency rounding; unit and currency are free text held alongside
     * it.
     */
    private double amount;
    /**
     * timestamp is a raw long stored as set, and no unit is enforced here.
     */
    private long timestamp;
    /**
     * selected is a Boolean, so it can also be null when no choice was made, unlike the primitive
     * flags.
     */
    private Boolean selected;
    private String summary;
    private String subtitle;
    private int iconResId;
    /**
     * fields holds NonUnifiedField entries and is written as a typed list, so the entries are
     * rebuilt with NonUnifiedField.CREATOR.
     */
    private List<NonUnifiedField> fields;
    /**
     * Each primitive flag defaults to false, so a new Item is collapsed, hidden, optional,
     * read-only, unchecked, unselectable and disabled until setters change it.
     */
    private boolean expanded;
    private boolean visible;
    private boolean required;
    private boolean editable;
    private boolean checked;
    private String helpText;
    private String placeholder;
    private boolean selectable;
    private String description;
    private Map<String, String> attributes;
    private String errorText;
    private boolean enabled;

    /**
     * Empty constructor for callers that fill every field through setters.
     */
    public Item(){

    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }


    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUnit() {
        return unit;
    }

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Boolean getSelected() {
        return selected;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getHelpText() {
        return helpText;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is written in a fixed sequence that Item(Parcel) reads back one for one. A
        // new field must be added at the same point in both methods, or every later read shifts.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeString(this.hint);
        dest.writeString(this.unit);
        dest.writeString(this.currency);
        dest.writeDouble(this.amount);
        dest.writeLong(this.timestamp);
        // writeValue writes a type tag before the value, which is what lets a null selected come
        // back as null.
        dest.writeValue(this.selected);
        dest.writeString(this.summary);
        dest.writeString(this.subtitle);
        dest.writeInt(this.iconResId);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null rather than into an empty list.
        dest.writeTypedList(this.fields);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.helpText);
        dest.writeString(this.placeholder);
        dest.writeByte(this.selectable ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeString(this.errorText);
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the parcel holds no field names,
     * so position alone identifies each value.
     */
    protected Item(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.label = in.readString();
        this.hint = in.readString();
        this.unit = in.readString();
        this.currency = in.readString();
        this.amount = in.readDouble();
        this.timestamp = in.readLong();
        // The Boolean class loader is enough for readValue here because the written type tag
        // decides the type, and a written null comes back as null.
        this.selected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.summary = in.readString();
        this.subtitle = in.readString();
        this.iconResId = in.readInt();
        this.fields = in.createTypedArrayList(NonUnifiedField.CREATOR);
        // Only a zero byte reads as false, which matches the 1 or 0 that writeToParcel writes.
        this.expanded = in.readByte() != 0;
        this.visible = in.readByte() != 0;
        this.required = in.readByte() != 0;
        this.editable = in.readByte() != 0;
        this.checked = in.readByte() != 0;
        this.helpText = in.readString();
        this.placeholder = in.readString();
        this.selectable = in.readByte() != 0;
        this.description = in.readString();
        this.errorText = in.readString();
    }

    /**
     * CREATOR is the static hook Android looks up to build Items, and it delegates to the Parcel
     * constructor; newArray creates arrays of Items of the requested size.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public String getErrorText() {
        return errorText;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getSummary() {
        return summary;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getHint() {
        return hint;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    /**
     * Passing null puts the selection back into its undecided state.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public List<NonUnifiedField> getFields() {
        return fields;
    }

    public void setFields(List<NonUnifiedField> fields) {
        this.fields = fields;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
