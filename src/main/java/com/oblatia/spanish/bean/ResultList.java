/*
 * Carries only a content text, read through getContent, with no setter.
 */
package com.oblatia.spanish.bean;

/**
 * 翻译任务的一条结果。
 */
public class ResultList {

    private String content;

    public String getContent() {
        return content;
    }
}
