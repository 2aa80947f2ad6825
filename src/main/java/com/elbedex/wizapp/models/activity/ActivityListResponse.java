/*
 * Gson target for a list reply: the public fields take the message, status and data keys, and
 * status is an int that reads 0 when the key is absent.
 */
package com.elbedex.wizapp.models.activity;

import com.elbedex.wizapp.models.PojoLinkupActivityResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActivityListResponse {

@SerializedName("message")
@Expose
public String message;
@SerializedName("status")
@Expose
public int status;
@SerializedName("data")
@Expose
public ArrayList<PojoLinkupActivityResponse> data;



}
