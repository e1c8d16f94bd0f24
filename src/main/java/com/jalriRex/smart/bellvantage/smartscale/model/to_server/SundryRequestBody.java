/*
 * Holds the list of sundry task records that is set before an upload and read back as the
 * request's data.
 */
package com.jalriRex.smart.bellvantage.smartscale.model.to_server;

import java.util.ArrayList;

public class SundryRequestBody {
    public ArrayList<SundryUploadTaskModel> data;

    public void setData(ArrayList<SundryUploadTaskModel> data){
        this.data = data;
    }

    public ArrayList<SundryUploadTaskModel> getData(){
        return data;
    }
}
