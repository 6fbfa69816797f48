/*
 * A plain data holder with five public long fields and twelve public String fields and no
 * constructor or methods, so each field starts at 0 or null until a caller assigns it.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

public class obesity
{
    public long quicktime;
    public long zach;
    public long slovenia;
    public long nudists;
    public long arises;
    public String brunswick;
    public String subgroup;
    public String webmaster;
    public String injunction;
    public String blackboard11;
    public String blackboard12;
    public String blackboard21;
    public String blackboard22;
    public String blackboard31;
    public String blackboard32;
    public String blackboard41;
    public String blackboard42;
}
