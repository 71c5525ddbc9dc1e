package cn.brivenix.data.vo;

import java.util.ArrayList;

/**
 * 借款订单: one page of the customer's loans, newest first; amounts in fen.
 */
public class LoanOrderVo extends BaseVo {

    public ArrayList<Load> Body;

    public static class Load {
        public int loanId;
        public int reqMoney;
        /** yyyy-MM-dd HH:mm:ss */
        public String reqTime;
        public String endTime;
        public int lateFlag;
        /** 3 已放款, 5 正常结束, 6 已放款/已逾期 by lateFlag */
        public int loanStatus;
    }
}
