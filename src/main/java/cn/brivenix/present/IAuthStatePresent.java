package cn.brivenix.present;

/**
 * 认证详情
 */
public interface IAuthStatePresent {

    /** type: cert, bank, carrier or zfb. */
    void loadAuthDetail(String type);

    /** Asks for the permissions; once granted with code 2 the carrier page opens. */
    void requestPermission(int requestCode, String... permissions);
}
