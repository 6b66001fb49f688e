/*
 * One text message as stored in a backup, with every value, dates, type and read flag included,
 * kept as a string. The serialized keys are the field names, so renaming a field such as
 * service_center changes the backup format.
 */
package com.fentavan.smartswitch.models;

public class Sms {
    private String address, date, dateSend, type, body, read, service_center;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getDateSend() { return dateSend; }
    public void setDateSend(String dateSend) { this.dateSend = dateSend; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getRead() { return read; }
    public void setRead(String read) { this.read = read; }
    public String getService_center() { return service_center; }
    public void setService_center(String service_center) { this.service_center = service_center; }
}
