/*
 * Carries a reply holding a document_id string with its status code and message, each readable
 * through a getter.
 */
package com.elbedex.wizapp.models;

public class DocumentResponse {

    private String document_id,message;
    private int status;

    public String getDocument_id () {
        return document_id;
    }


    public String getMessage () {
        return message;
    }


    public int getStatus () {
        return status;
    }

}
