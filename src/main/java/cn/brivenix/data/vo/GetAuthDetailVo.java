/*
 * Reply for one authentication type. body stays an untyped Object so one reply class fits all four
 * record shapes, and the caller converts it to RealAuth, BankAuth, CarrierAuth or AlipayAuth.
 * Three of these give their display values through toArray in a fixed six-row order. BankAuth has
 * no toArray and is read field by field.
 */
package cn.brivenix.data.vo;

/**
 * 认证详情: body holds one record of the requested type, read as the matching class below.
 */
public class GetAuthDetailVo extends BaseVo {

    /**
     * Its shape depends on the type sent in GetAuthDetailParam.
     */
    public Object body;

    /** 实名认证 */
    public static class RealAuth {
        public String custName;
        public String idNo;
        public String sex;
        public String nation;
        public String birthday;
        public String address;
        public String commitTime;
        /**
         * Because this is an int, it reads as 0 when the reply leaves it out.
         */
        public int auditStatus;
        public String auditRemark;

        /** The six rows in real_name_auth_array order. */
        public String[] toArray() {
            // Entries may be null when the server omits a value, but the array always has six of
            // them.
            return new String[]{custName, idNo, sex, nation, birthday, address};
        }
    }

    /** 银行卡认证 */
    public static class BankAuth {
        public String cardNo;
        public String bankName;
        public String logoUrl;
        public String addTime;
        public String submitTime;
        public String commitTime;
        public int auditStatus;
        public String auditRemark;
    }

    /** 运营商认证 */
    public static class CarrierAuth {
        public String name;
        public String phone;
        public String carrier;
        public String netTime;
        public String accountStatus;
        public String authTime;
        public int auditStatus;
        public String auditRemark;

        /** The six rows in real_carrier_auth_array order. */
        public String[] toArray() {
            return new String[]{name, phone, carrier, netTime, accountStatus, authTime};
        }
    }

    /** 支付宝认证 */
    public static class AlipayAuth {
        public String name;
        public String account;
        public String idNo;
        public String zmScore;
        public String authStatus;
        public String authTime;
        public String commitTime;
        public int auditStatus;
        public String auditRemark;

        /** The six rows in real_alipay_auth_array order. */
        public String[] toArray() {
            return new String[]{name, account, idNo, zmScore, authStatus, authTime};
        }
    }
}
