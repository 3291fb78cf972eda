// Stand-in for the Polyv video SDK's BitRateEnum: names of the bit rates a video offers.
package com.easefun.polyvsdk;

public class BitRateEnum {
    /** Names of bit rates 1..dfNum (lowest first), the numbers a download asks for. */
    public static String[] getBitRateNameArray(int dfNum) {
        String[] names = new String[dfNum];
        for (int i = 0; i < dfNum; i++) {
            names[i] = PolyvBitRate.values()[i + 1].getName();
        }
        return names;
    }
}
