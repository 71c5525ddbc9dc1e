package cn.brivenix.present;

import cn.brivenix.data.param.ProcessBizFlowParam;

/**
 * 认证中心
 */
public interface IGetAuthCenterPresent {

    /** Sends the flow request: bare (new order), SELECT (states to the view), UPDATE or DROP (carrier task). */
    void requestData(ProcessBizFlowParam param);

    /** Asks for the permissions; once granted with code 2 the real-name screen opens. */
    void requestPermissions(int requestCode, String... permissions);

    /** Reloads the customer by token and recounts the passed steps. */
    void checkToken();
}
