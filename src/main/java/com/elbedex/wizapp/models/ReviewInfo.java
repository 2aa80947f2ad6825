/*
 * Holds one review as Gson maps it from snake_case keys: who wrote it, the rated item's
 * merchandies_id, the rating, comment, time and type. Each field has a getter and a setter.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewInfo {

  @SerializedName("comment")
  @Expose
  private String comment;
  @SerializedName("first_name")
  @Expose
  private String firstName;
  /**
   * The Integer ids merchandiesId, reviewId and userId stay null when their key is missing, and
   * unboxing one of them into an int then throws a NullPointerException.
   */
  @SerializedName("merchandies_id")
  @Expose
  private Integer merchandiesId;
  /**
   * The rating arrives as a string, so a value such as "4.5" must be parsed, for example with
   * Double.parseDouble, before it is averaged or compared as a number.
   */
  @SerializedName("rating")
  @Expose
  private String rating;
  @SerializedName("review_id")
  @Expose
  private Integer reviewId;
  /**
   * reviewTime is kept as the raw string, and no date parsing happens in this class.
   */
  @SerializedName("review_time")
  @Expose
  private String reviewTime;
  @SerializedName("type")
  @Expose
  private String type;
  @SerializedName("user_id")
  @Expose
  private Integer userId;
  @SerializedName("user_pic")
  @Expose
  private String userPic;

  public String getComment() {
    return comment;
  }

  public String getFirstName() {
    return firstName;
  }

  public Integer getMerchandiesId() {
    return merchandiesId;
  }

  public String getRating() {
    return rating;
  }

  public Integer getReviewId() {
    return reviewId;
  }

  public String getReviewTime() {
    return reviewTime;
  }

  public String getType() {
    return type;
  }

  public Integer getUserId() {
    return userId;
  }

  public String getUserPic() {
    return userPic;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setMerchandiesId(Integer merchandiesId) {
    this.merchandiesId = merchandiesId;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  public void setReviewId(Integer reviewId) {
    this.reviewId = reviewId;
  }

  public void setReviewTime(String reviewTime) {
    this.reviewTime = reviewTime;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  public void setUserPic(String userPic) {
    this.userPic = userPic;
  }

}
