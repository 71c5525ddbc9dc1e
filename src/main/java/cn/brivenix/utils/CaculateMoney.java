package cn.brivenix.utils;

/**
 * 借款页的金额计算: amount in yuan, rates per mille as the config gives them, results in fen.
 */
public class CaculateMoney {

    private final MoneyDecimal money = MoneyDecimal.getInstance();

    /** 利息(分) */
    public int calculateInterest(int loanAmount, int interestDay) {
        return money.feeFen(loanAmount, interestDay);
    }

    /** 管理费(分) */
    public int calculateMagFee(int loanAmount, int magFeeDay) {
        return money.feeFen(loanAmount, magFeeDay);
    }

    /** 到账金额(分): 借款金额减去利息和管理费 */
    public int calculateArrivalMoney(int loanAmount, int interestDay, int magFeeDay) {
        return loanAmount * 100 - money.calculateHandleFee(loanAmount * 100, interestDay, magFeeDay);
    }

    /** 分 → 元 */
    public String format(int fen) {
        return money.fenToYuan(fen);
    }
}
