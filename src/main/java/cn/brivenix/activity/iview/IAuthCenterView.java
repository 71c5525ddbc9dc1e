package cn.brivenix.activity.iview;

/**
 * 认证中心界面
 */
public interface IAuthCenterView {

    /** The four states in step order (ID, bank card, carrier, Alipay): 0 not done, 1 in review, 2 passed, 3 failed. */
    void showAuthStatus(Integer... states);
}
