package com.raldatec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Unit information
 */

public class Unit {
    // Metric units
    public static final String MATRIX = "metric";
    // Imperial units
    public static final String IMPERIAL = "imperial";
    // Standard units (empty parameter)
    public static final String STANDARD = "";

    /**
     * Retention policy for units annotation
     * コンパイラの指示。SOURCEは、コンパイラーレベルのみのアノテーション情報を表す。
     * 実行時には不要なので、アノテーション無視して良い。
     * コンパイル後、classファイルには不要な情報を省くのはSOURCEの目的の一つ。
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Units {}

    // atom型の引数はIMPERIAL、MATRIXどれかしか入力されないはずだけど、、
    // ここのインターフェイスの引数と入力文字列を比較してオーケーがでない限り、予期せぬ使われ方を
    // 防いでいる。
    static boolean isValidUnit(String unit) {
        // Null and the empty STANDARD value both pass. Matching is exact and case-sensitive, so
        // "Metric" is rejected.
        return unit == null || unit.equals(IMPERIAL) || unit.equals(MATRIX) || unit.equals(STANDARD);
    }

}
