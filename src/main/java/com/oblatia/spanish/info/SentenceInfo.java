package com.oblatia.spanish.info;

/**
 * One line of the daily sentence's notes: type 0 an explanation, 1 an example, 2 a blank line.
 */
public class SentenceInfo {

    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
