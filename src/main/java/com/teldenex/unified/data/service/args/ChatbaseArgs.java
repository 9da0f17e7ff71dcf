package com.teldenex.unified.data.service.args;

/**
 * Body of a Chatbase message event; the field names are the JSON keys.
 */
public class ChatbaseArgs {

    public String platform;
    public long time_stamp;
    public String user_id;
    public String api_key;
    public String type;
    public String intent;
    public String message;
}
