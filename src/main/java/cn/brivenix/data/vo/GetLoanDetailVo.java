/*
 * Reply for one loan: the order with its amounts, times and status flags, plus the list of
 * late-fee entries that BMDetailAdapter shows.
 */
package cn.brivenix.data.vo;

import java.util.List;

/**
 * 借款明细: amounts in fen, times yyyy-MM-dd HH:mm:ss.
 */
public class GetLoanDetailVo extends BaseVo {

    public Body body;

    public static class Body {
        public int loanId;
        public String orderNo;
        public int reqMoney;
        public int handleFee;
        public String reqTime;
        public String startTime;
        public String endTime;
        public int loanStatus;
        public int lateFlag;
        public List<Latefees> latefees;
    }

    /** 滞纳金明细: type 1 adds, type 2 deducts. */
    public static class Latefees {
        /**
         * Because type 2 deducts, a type 1 fee of 500 followed by a type 2 entry of 200 nets 300
         * fen.
         */
        public int type;
        public String createTime;
        public int money;
    }
}
