/*
 * Gson model for one selectable answer: its text, whether it is checked, and its type. New
 * instances start unchecked with type 0; the adapter uses type 1 for the free-text other option.
 */
package com.elbedex.wizapp.activities.helpandsupport.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Answer implements Serializable {
    @SerializedName("answer")
    @Expose
    private String answer;

    @SerializedName("isChecked")
    @Expose
    private Boolean checked = false;

    @SerializedName("type")
    @Expose
    private Integer type = 0;


    public String getAnswer() {
        return answer;
    }

    public Boolean getChecked() {
        return checked;
    }

    public Integer getType() {
        return type;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
