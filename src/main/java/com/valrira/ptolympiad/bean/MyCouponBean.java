/*
 * Each list can be swapped whole through its setter. Entries expose only title, usable and, for
 * reductions, amount; there are no getters for the ids or package_id.
 */
package com.valrira.ptolympiad.bean;

import java.util.List;

/**
 * The user's coupons: exchange coupons (convert, open a package) and reduction coupons (money off
 * an order). usable is 1 when the coupon can be used now (on the order asked about).
 */
public class MyCouponBean {
    private List<ConvertEntity> convert;
    private List<ReductionEntity> reduction;

    public List<ConvertEntity> getConvert() {
        return convert;
    }

    public void setConvert(List<ConvertEntity> convert) {
        this.convert = convert;
    }

    public List<ReductionEntity> getReduction() {
        return reduction;
    }

    public void setReduction(List<ReductionEntity> reduction) {
        this.reduction = reduction;
    }

    public static class ConvertEntity {
        private String id;
        private String title;
        private String package_id;
        /**
         * An int compared with 1; any other value, including 0 when the key is missing, means not
         * usable now.
         */
        private int usable;

        public String getTitle() {
            return title;
        }

        public int getUsable() {
            return usable;
        }
    }

    public static class ReductionEntity {
        private String id;
        private String title;
        /**
         * Text, so it is parsed before use; for example "20" off "99" leaves 79.
         */
        private String amount;
        private int usable;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public int getUsable() {
            return usable;
        }
    }
}
