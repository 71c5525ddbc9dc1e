/*
 * Stand-in for the push SDK's GTCmdMessage: the result of a command, told apart by its action.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {

    private final int action;
    private final String appid;
    private final String clientId;

    public GTCmdMessage(int action, String appid, String clientId) {
        this.action = action;
        this.appid = appid;
        this.clientId = clientId;
    }

    public int getAction() { return action; }
    public String getAppid() { return appid; }
    public String getClientId() { return clientId; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + ", clientId=" + clientId + "}";
    }
}
