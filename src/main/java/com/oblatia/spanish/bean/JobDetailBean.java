/*
 * Mirrors the task-detail answer: the results sit in a list under data, and each entry is a
 * ResultList with one content text.
 */
package com.oblatia.spanish.bean;

import java.util.List;

/**
 * 查询翻译任务的回答：code、msg 和结果列表。
 */
public class JobDetailBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null unless filled, so both data and result need a null check before the list is
         * read.
         */
        private List<ResultList> result;

        public List<ResultList> getResult() {
            return result;
        }
    }
}
