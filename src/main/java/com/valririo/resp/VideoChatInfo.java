/*
 * The class has no constructor, setters or Gson names, so its public fields are assigned directly.
 */
package com.valririo.resp;

/**
 * One message of the in-call chat.
 */
public class VideoChatInfo {
    public String displayTime;
    public String displayName;
    public String message;
    public boolean isYou;
}
