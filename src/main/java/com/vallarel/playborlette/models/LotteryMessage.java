package com.vallarel.playborlette.models;

/**
 * One SMS from a lottery sender: its address, its text and its received date, already formatted.
 */
public class LotteryMessage {
    private String address;
    private String body;
    private String date;

    public LotteryMessage(String address, String body, String date) {
        this.address = address;
        this.body = body;
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }
}
