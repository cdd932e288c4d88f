/*
 * Turns one server reply into a success flag, ids and a message without throwing. A null or
 * malformed reply becomes an unsuccessful token with errorMsg set.
 */
package com.cyvatix.mergeSdk.merge.verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to a token or account check:
 * {"state":{"code":1|0,"msg":...},"data":{"userID","sdkUserID","username","extension"}}.
 */
public class SDKToken {

    private boolean suc;
    /**
     * The ids start empty and are filled only on success, so a failed token returns empty strings
     * from its id getters, not null.
     */
    private String userID = "";
    private String sdkUserID = "";
    private String sdkUsername = "";
    private String extension = "";
    private String errorMsg = "";

    public SDKToken(String reply) {
        if (reply == null) {
            errorMsg = "no answer from the server";
            return;
        }
        try {
            JSONObject obj = new JSONObject(reply);
            // getJSONObject throws when state is missing, which lands in the catch with suc still
            // false.
            JSONObject state = obj.getJSONObject("state");
            // msg is read before success is known, so a successful token can also carry the
            // server's message text.
            errorMsg = state.optString("msg", "");
            JSONObject data = obj.optJSONObject("data");
            // Success needs code exactly 1 and a data object. Code 1 with no data fails, and code
            // 0 or a missing code fails too.
            suc = state.optInt("code", 0) == 1 && data != null;
            if (suc) {
                userID = data.optString("userID", "");
                sdkUserID = data.optString("sdkUserID", "");
                sdkUsername = data.optString("username", "");
                extension = data.optString("extension", "");
            }
        } catch (JSONException e) {
            errorMsg = e.getMessage();
        }
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getExtension() {
        return extension;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
