/*
 * Has getters only and no setters, so its fields are filled from outside the class; the task id
 * sits one level down, under data.
 */
package com.oblatia.spanish.bean;

/**
 * 提交翻译任务的回答：code、msg 和任务 id。
 */
public class AdjJobBean {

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

    /**
     * The nested data object stays null unless the answer carries one, so check getData() before
     * reading the task id.
     */
    public static class DataBean {
        private String taskId;

        public String getTaskId() {
            return taskId;
        }
    }
}
