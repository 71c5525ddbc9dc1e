package cn.brivenix.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额换算: amounts from the server are in fen, rates from the config are per mille (‰) of the
 * principal; yuan strings carry two decimals.
 */
public class MoneyDecimal {

    private static final MoneyDecimal instance = new MoneyDecimal();

    public static MoneyDecimal getInstance() {
        return instance;
    }

    /** 分 → 带千分位的元, e.g. 105000 → "1,050.00" */
    public String format(long fen) {
        return new DecimalFormat("#,##0.00").format(BigDecimal.valueOf(fen, 2));
    }

    /** 分 → 元, e.g. 1579 → "15.79" */
    public String fenToYuan(int fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** 千分比 → 比率, e.g. 5 → 0.005 */
    public float toRate(float perMille) {
        return new BigDecimal(Float.toString(perMille)).divide(new BigDecimal(1000)).floatValue();
    }

    /** 元 × 比率 → 元 */
    public float multiply(int yuan, float rate) {
        return new BigDecimal(yuan).multiply(new BigDecimal(Float.toString(rate))).floatValue();
    }

    /** 两个元金额相加 (可带千分位), e.g. "1,000.00" + "15.00" → "1015.00" */
    public String add(String yuan1, String yuan2) {
        return yuan(yuan1).add(yuan(yuan2)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 显示金额 → 上送金额, e.g. "1,050.00" → "1050.00" */
    public String convert(String yuan) {
        return formatMoney(yuan);
    }

    /** 元金额保留两位小数, e.g. "15.7" → "15.70" */
    public String formatMoney(String yuan) {
        return yuan(yuan).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 手续费(分) = 利息 + 管理费, each on the whole-yuan part of the amount and rounded to fen
     * like RenewActivity's config reply.
     */
    public int calculateHandleFee(int reqMoneyFen, int interestDay, int magFeeDay) {
        return feeFen(reqMoneyFen / 100, interestDay) + feeFen(reqMoneyFen / 100, magFeeDay);
    }

    /** 元金额 × 千分比费率 → 费用(分) */
    int feeFen(int yuan, int perMille) {
        return Math.round(multiply(yuan, toRate(perMille)) * 100);
    }

    private BigDecimal yuan(String s) {
        return new BigDecimal(s.replace(",", "").trim());
    }
}
