/*
 * Reads and writes single values in the app's SharedPreferences file named "data", with one static
 * method per type. Each write opens an editor and commits. Reads return a default when the key is
 * absent: "" for strings, false for booleans and 0 for numbers. removeShareData clears every key
 * in that file.
 */
package com.galbeza.strawberryser.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreUtil {
    public static void setShareData(Context context, String name, String data){
        // Mode 0 is Context.MODE_PRIVATE. commit() writes synchronously on the calling thread, and
        // its boolean result is ignored here.
        SharedPreferences.Editor sharedata=context.getSharedPreferences("data",0).edit();
        sharedata.putString(name,data);
        sharedata.commit();
    }
    public static void setIntShareData(Context context, String name, int data){
        SharedPreferences.Editor sharedata=context.getSharedPreferences("data",0).edit();
        sharedata.putInt(name,data);
        sharedata.commit();
    }
    public static void setLongShareData(Context context, String name, long data){
        SharedPreferences.Editor sharedata=context.getSharedPreferences("data",0).edit();
        sharedata.putLong(name,data);
        sharedata.commit();
    }
    public static void setBooleanShareData(Context context, String name,boolean      data){
        SharedPreferences.Editor sharedata=context.getSharedPreferences("data",0).edit();
        sharedata.putBoolean(name,data);
        sharedata.commit();
    }
    public static boolean getBooleanShareData(Context context, String name){
        SharedPreferences sharedata=context.getSharedPreferences("data",0);
        // A missing key reads as false, the same as a stored false.
        boolean data=sharedata.getBoolean(name,false);
        return  data;
    }
    public static String getShareData(Context context, String name){
        String data=context.getSharedPreferences("data",0).getString(name,"");
        // Turns a null string into "", so callers get "" for both a missing key and a null value.
        if (data == null){
            data = "";
        }
        return  data;
    }
    public static long getLongShareData(Context context, String name){
        long data=context.getSharedPreferences("data",0).getLong(name,0);
        return  data;
    }
    public static int getIntShareData(Context context, String name){
        SharedPreferences sharedata=context.getSharedPreferences("data",0);
        // A missing key and a stored 0 both read back as 0.
        int data=sharedata.getInt(name,0);
        if(data == 0){
            data = 0;
        }
        return  data;
    }


    /**
     * Removes every key in the "data" file, including keys written by any other code that uses
     * that file name.
     */
    public static void removeShareData(Context context) {
        SharedPreferences.Editor sharedata=context.getSharedPreferences("data",0).edit();
        sharedata.clear();
        sharedata.commit();
    }
}
