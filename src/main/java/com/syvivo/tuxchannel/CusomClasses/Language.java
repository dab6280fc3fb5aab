/*
 * Lists the known language codes. Exists compares a string with each name ignoring case, so "ENG"
 * matches eng and null matches nothing.
 */
package com.syvivo.tuxchannel.CusomClasses;

public enum Language {
    eng, spa, fra, lat;
    public static boolean Exists(String value) {
        boolean result = false;
        for (Language me : Language.values()){
            if (me.name().equalsIgnoreCase(value)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
