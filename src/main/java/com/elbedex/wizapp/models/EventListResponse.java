/*
 * Wraps a list of EventInfo records with the reply's status and message. Gson maps each field by
 * its @SerializedName key.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventListResponse {

  @SerializedName("message")
  @Expose
  private String message;
  @SerializedName("status")
  @Expose
  private Integer status;
  /**
   * data starts null, so a reply without a data key makes getData return null; setData lets
   * callers replace the list.
   */
  @SerializedName("data")
  @Expose
  private List<EventInfo> data = null;

  public List<EventInfo> getData() {
    return data;
  }

  public String getMessage() {
    return message;
  }

  public Integer getStatus() {
    return status;
  }

  public void setData(List<EventInfo> data) {
    this.data = data;
  }

}
