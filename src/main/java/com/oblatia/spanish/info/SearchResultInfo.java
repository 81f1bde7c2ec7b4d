package com.oblatia.spanish.info;

/**
 * One example sentence of a search: the highlighted key word, the Spanish line, the Chinese line
 * and the URL of its audio.
 */
public class SearchResultInfo {

    private String key;
    private String spanish;
    private String chinese;
    private String vf;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSpanish() {
        return spanish;
    }

    public void setSpanish(String spanish) {
        this.spanish = spanish;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getVf() {
        return vf;
    }

    public void setVf(String vf) {
        this.vf = vf;
    }
}
