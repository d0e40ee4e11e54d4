/*
 * Three static strings that any code in the process shares.
 */
package com.braririx.weatherforcast.livelocation.weather;

public class GlobalData {
    public static  String  title, body, data;
}
