/*
 * One call-log entry in a backup; the number, call type, duration and date are all kept as strings
 * rather than numbers, so they hold exactly the text the reader stored.
 */
package com.fentavan.smartswitch.models;

public class CallLog {
    private String number, callType, duration, date;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getCallType() { return callType; }
    public void setCallType(String callType) { this.callType = callType; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
