/*
 * Abstract holder of public descriptive fields for a content entry; it declares no behavior.
 */
package com.syvivo.tuxchannel.CusomClasses;

public abstract class ContentInformation {
    public int id;
    public String title;
    public String title2;
    public String actors;
    public String keywords;
    public String description;
    public String thumbnail;
    public String director;
}
