/*
 * Gson model of one FAQ question with its answer strings and an optional free-text option.
 * AnswerAdapter turns each answer into a regular item and, when otherOption is not null, adds one
 * free-text item last.
 */
package com.elbedex.wizapp.activities.helpandsupport.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaqCategory implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("question")
    @Expose
    private String question;

    @SerializedName("otherOption")
    @Expose
    private OtherOption otherOption;

    @SerializedName("answers")
    @Expose
    private List<String> answers = new ArrayList<>();


    public List<String> getAnswers() {
        return answers;
    }

    public String getCode() {
        return code;
    }

    public OtherOption getOtherOption() {
        return otherOption;
    }

}
