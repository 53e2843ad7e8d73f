// Stand-in for the report SDK's settings (TelvevioReportUtils), which can't be had here.
package com.telvevio.internalpush;

public class TelvevioReportUtils {
    /**
     * No table is configured here, so callers keep their own default.
     */
    public static String getAdsReportTableName() {
        return null;
    }
}
