/*
 * Converts a CurrentSession to a JSON string and back with Gson, using default settings in both
 * directions so that output from one method reads back through the other.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;

public class JsonManager {

   public JsonManager() {}

   public String convertIntoJsonString(CurrentSession currentSession){

       String jsonString;

       GsonBuilder builder = new GsonBuilder();

       Gson mGson = builder.create();

       java.lang.reflect.Type type = new TypeToken<CurrentSession>() {}.getType();

       jsonString = mGson.toJson(currentSession,type);

       // The JSON is also printed to standard output on each call.
       System.out.println(jsonString);

       return jsonString;

   }

   public CurrentSession convertTypeObject(String jsonString){
       Gson gson = new Gson();
       // Gson returns null for a null or empty input string.
       return gson.fromJson(jsonString, CurrentSession.class);
   }


}
