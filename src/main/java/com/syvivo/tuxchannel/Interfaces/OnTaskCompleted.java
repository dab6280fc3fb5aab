/*
 * Completion callback delivering either a function name with string result, or a JSONObject.
 */
package com.syvivo.tuxchannel.Interfaces;

import org.json.JSONObject;

public interface OnTaskCompleted {
    void onTaskCompleted(String functionCalled, String result);

    void onTaskCompleted(JSONObject json);
}
