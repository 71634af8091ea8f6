/*
 * View used only as a holder for one integer, stored under the key "Time" in a private preferences
 * file named by a string resource; getTime returns 0 until setTime has stored a value.
 */
package com.lanvirel.dslrblur;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

public class TimeReceiverView extends View{
    SharedPreferences preferences;
    Context context;

    public TimeReceiverView(Context context) {
        super(context);
        this.context = context;
    }

    public int getTime(){
        preferences = context.getSharedPreferences(context.getResources().getString(R.string.Unique_File_Day), Context.MODE_PRIVATE);
        Log.d("Time retrieve ","Receiver retrieve time " + preferences.getInt("Time", 0));
        return preferences.getInt("Time", 0);
    }

    public void setTime(int timeValue){
        preferences = context.getSharedPreferences(context.getResources().getString(R.string.Unique_File_Day), Context.MODE_PRIVATE);
        SharedPreferences.Editor time = preferences.edit();
        time.putInt("Time", timeValue);
        Log.d("Time setting ","Receiver setting time " + timeValue);
        // commit blocks until the value is written to disk, unlike apply, and the new value is
        // visible to later getTime calls.
        time.commit();
    }
}
