/*
 * Derives how many verifications have passed from a customer record and stores that count in the
 * shared session.
 */
package cn.brivenix.services;

import cn.brivenix.data.vo.LoginByPhoneVo;

public class CommonService {

    /** Counts the customer's passed verifications into BaseService.authCount. */
    public static void updateAuthCount(LoginByPhoneVo.Body body) {
        int count = 0;
        for (int state : new int[]{body.certificationStatus, body.cardBindStatus, body.mobileStatus, body.zfbStatus}) {
            // Only state 2 counts as passed, e.g. states 2, 1, 2, 3 give 2.
            if (state == 2) {
                count++;
            }
        }
        BaseService.getInstance().authCount = count;
    }
}
