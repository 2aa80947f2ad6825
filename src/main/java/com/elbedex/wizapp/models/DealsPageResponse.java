/*
 * Response for a page of deals that returns two Deal lists, deal_3 and data, with a success code
 * and msg text in place of status and message.
 */
package com.elbedex.wizapp.models;

import java.util.List;

public class DealsPageResponse {


    /**
     * An int, so a missing success key reads back 0.
     */
    private int success;
    private String msg;
    private List<Deal> deal_3;
    private List<Deal> data;

    public DealsPageResponse() {

    }


    public List<Deal> getData() {
        return data;
    }

    public List<Deal> getDeal_3() {
        return deal_3;
    }

    public String getMsg() {
        return msg;
    }

    public int getSuccess() {
        return success;
    }


    public void setData(List<Deal> data) {
        this.data = data;
    }

    public void setDeal_3(List<Deal> deal_3) {
        this.deal_3 = deal_3;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
