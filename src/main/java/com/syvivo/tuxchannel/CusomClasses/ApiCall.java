package com.syvivo.tuxchannel.CusomClasses;

import android.os.AsyncTask;

import com.syvivo.tuxchannel.Interfaces.OnTaskCompleted;

/**
 * Handler of the heavy lifting in the webservices
 *
 */
public class ApiCall extends AsyncTask<String, Void, String> {

    private String mFunctionCalled;
    private OnTaskCompleted mOnTaskCompleted;

    /**
     * Constructor of the class
     *
     * @param callBack The OnTaskCompleted callback that response when the webservice get a response
     */
    public ApiCall(OnTaskCompleted callBack) {
        mOnTaskCompleted = callBack;
    }

    /**
     * Maps the name in params[0] to a web service call, with the remaining elements as its
     * arguments. getRegistrationCode and link need three, the others one, and fewer throws
     * ArrayIndexOutOfBoundsException. An unknown name or empty input yields "-1".
     */
    private String callFunction(String... params){
        String result;
        int functionSelected = -1;

        if ((params != null) && (params.length > 0))
        {
            // Stored for onPostExecute, which passes it back with the result. With no arguments it
            // keeps its previous value.
            mFunctionCalled = params[0];

            switch (mFunctionCalled)
            {
                case "getRegistrationCode":
                    functionSelected = 1;
                    break;
                case "getValidDate":
                    functionSelected = 0;
                    break;
                case "link":
                    functionSelected = 2;
                    break;
                case "getLinkedDevices":
                    functionSelected = 3;
                    break;
                case "getRokuInformation":
                    functionSelected = 4;
                    break;
            }

            switch (functionSelected){
                case 0:
                    result = HttpHelper.validExpireDate(params[1]);
                    break;
                case 1:
                    result = HttpHelper.getRegistrationCode(params[1], params[2], params[3]);
                    break;
                case 2:
                    // link reports a boolean, turned into "ok" or "error" so every result is a
                    // string.
                    result = HttpHelper.linkDevice(params[1], params[2], params[3]) ? "ok" : "error";
                    break;
                case 3:
                    result = HttpHelper.getLinkedDevices(params[1]);
                    break;
                case 4:
                    result = HttpHelper.getRokuInformation(params[1]);
                    break;
                default:
                    result = "-1";
            }
        }
        else
        {
            result = "-1";
        }

        return result;
    }

    protected String doInBackground(String... params) {
        return callFunction(params);
    }

    /**
     * Runs on the UI thread after doInBackground. With no callback the result is dropped.
     */
    protected void onPostExecute(String result) {
        if (mOnTaskCompleted != null)
        {
            mOnTaskCompleted.onTaskCompleted(mFunctionCalled, result);
        }
    }
}
