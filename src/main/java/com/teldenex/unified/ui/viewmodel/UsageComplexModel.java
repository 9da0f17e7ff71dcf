/*
 * Mutable holder for a usage entry: title, label, description, code, status, tags, an active flag,
 * a balance, a list of Item and a list of Addon from the umw model. Lists are stored and returned
 * by reference, so changes made through a getter's result are seen by every later reader.
 */
package com.teldenex.unified.ui.viewmodel;

import com.teldenex.umw.model.Addon;

import java.util.ArrayList;
import java.util.List;

public class UsageComplexModel {

    private String title;
    private String label;
    private String description;
    private String code;
    /**
     * Declared as ArrayList rather than List, so setItems accepts only that concrete type while
     * tags and addons accept any List.
     */
    private ArrayList<Item> items;
    /**
     * Addon comes from the umw model package; this class only holds the list.
     */
    private List<Addon> addons;
    private String status;
    private List<String> tags;
    /**
     * Defaults to false until setActive runs.
     */
    private boolean active;
    /**
     * Defaults to 0.0 until setBalance runs.
     */
    private double balance;

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public double getBalance() {
        return balance;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getStatus() {
        return status;
    }

    public boolean isActive() {
        return active;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public List<Addon> getAddons() {
        return addons;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAddons(List<Addon> addons) {
        this.addons = addons;
    }
}
