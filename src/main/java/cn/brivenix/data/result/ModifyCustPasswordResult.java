package cn.brivenix.data.result;

/**
 * The whole reply as https.Callback reads it, in the same shape as EmergencyContactResult.
 */
public class ModifyCustPasswordResult extends EmergencyContactResult {
}
