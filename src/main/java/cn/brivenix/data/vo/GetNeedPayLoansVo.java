/*
 * Holds the server's summary of loans awaiting repayment: the overdue and repayment counts, the
 * nearest pay day, the total and one entry per loan, with money in fen.
 */
package cn.brivenix.data.vo;

import java.util.List;

/**
 * 待还款借款汇总: amounts in fen.
 */
public class GetNeedPayLoansVo extends BaseVo {

    public Body body;

    public static class Body {
        public int overDueNumber;
        public int payBackNum;
        public String recentPayDay;
        public int sumMoney;
        public List<Loans> loans;
    }

    public static class Loans {
        public int loanId;
        public int reqMoney;
        public int lateFee;
        public int lateDays;
        public int remainDays;
        public int lateFlag;
    }
}
