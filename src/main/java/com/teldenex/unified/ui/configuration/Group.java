/*
 * Gson-mapped menu entry with public key, value and group strings and a list of item strings, used
 * by MasterConfiguration's help, misc and side navigation lists.
 */
package com.teldenex.unified.ui.configuration;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Group {

                        @Expose
                        public String key;

                        @Expose
                        public String value;

                        @Expose
                        public String group;

                        @Expose
                        public List<String> items;
            }
