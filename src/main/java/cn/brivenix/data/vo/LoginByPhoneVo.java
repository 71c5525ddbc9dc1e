package cn.brivenix.data.vo;

/**
 * The customer as login, registration and the token login return it.
 */
public class LoginByPhoneVo extends BaseVo {

    public Body body;

    public static class Body {
        public String token;
        public String custId;
        public String phoneNo;
        public String custName;
        /** Credit in fen. */
        public int authedCredit;
        public int usedCredit;
        /** Verification states: 0 not done, 1 in review, 2 passed, 3 failed. */
        public int certificationStatus;
        public int cardBindStatus;
        public int mobileStatus;
        public int zfbStatus;
        /** 1 when a verification has expired. */
        public int oldStatus;
        public int hasElinkman;
        public String bankName;
        public String cardNumber;

        @Override
        public String toString() {
            return "custId=" + custId + ", phoneNo=" + phoneNo + ", authedCredit=" + authedCredit
                    + ", usedCredit=" + usedCredit;
        }
    }
}
