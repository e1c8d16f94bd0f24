/*
 * Holds one sync record as strings: an id, the API name, the user, a task name and the sync
 * date-time. The constructor sets everything except Id, which stays null until setId is called.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.util;

public class SyncTask {

    private String Id;
    private String APIName;
    private String userId;
    private String TaskName;
    private String SyncDateTime;

    public SyncTask(String APIName,String userId, String TaskName, String SyncDateTime) {
        this.APIName=APIName;
        this.userId = userId;
        this.TaskName = TaskName;
        this.SyncDateTime = SyncDateTime;
    }

    public String getUserId() {return userId;}
    public void setUserId(String userId) {this.userId = userId;}

    public String getId (){
        return Id;
    }

    public void setId (String Id){
        this.Id=Id;
    }

    public String getAPIName (){
        return APIName;
    }

    public void setAPIName (String APIName){
        this.APIName=APIName;
    }

    public String getTaskName() {
        return TaskName;
    }

    /**
     * Unlike the other setters, this one returns the value it stored, so a caller can use it
     * inline.
     */
    public String setTaskName(String taskName) {
        TaskName = taskName;
        return taskName;
    }

    public String getSyncDateTime() {
        return SyncDateTime;
    }

    /**
     * Returns the stored value, as setTaskName does.
     */
    public String setSyncDateTime(String syncDateTime) {
        SyncDateTime = syncDateTime;
        return syncDateTime;
    }

}
